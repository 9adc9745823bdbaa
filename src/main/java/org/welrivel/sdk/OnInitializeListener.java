/*
 * Callback interface for initialization progress; InitializeState encodes as its ordinal, and any
 * integer outside the ordinal range decodes to FAIL.
 */
package org.welrivel.sdk;

public interface OnInitializeListener {

    enum InitializeState {
        START, INFO, WARNING, FAIL, SUCCESS;

        public int getValue() {
            return ordinal();
        }

        public static InitializeState fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : FAIL;
        }
    }

    void onInitializeState(InitializeState state, String message);
}
