// Stand-in for MaterialPreferences' input module (com.yarolegovich:mp, not served here): how a choice
// row asks the user for one of its values; the listener receives the chosen value.
package com.yarolegovich.mp.io;

public interface UserInputModule {
    interface Listener<T> {
        void onInput(T value);
    }

    void showSingleChoiceInput(String key, CharSequence title, CharSequence[] displayItems, CharSequence[] values,
                               int selected, Listener<String> listener);
}
