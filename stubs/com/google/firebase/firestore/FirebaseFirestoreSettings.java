// Stand-in for Cloud Firestore's settings (com.google.firebase:firebase-firestore): whether the local
// cache is kept. The stand-in store lives only in memory either way.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        persistenceEnabled = builder.persistenceEnabled;
    }

    public boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }

    @Override
    public boolean equals(Object other) {
        // Equality looks only at persistence, the one setting kept here; the real settings also
        // compare host, SSL and cache size.
        return other instanceof FirebaseFirestoreSettings
                && ((FirebaseFirestoreSettings) other).persistenceEnabled == persistenceEnabled;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(persistenceEnabled);
    }

    public static final class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
