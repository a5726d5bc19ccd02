package app.activity;

import J4.Candidate;

import app.functions.Function2;

public final class AlwaysFalseComparator implements Function2 {
    public static final AlwaysFalseComparator INSTANCE = new AlwaysFalseComparator();

    public AlwaysFalseComparator() {
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Candidate candidate = (Candidate) obj;
        Candidate candidate2 = (Candidate) obj2;
        return Boolean.FALSE;
    }
}
