/*
 * Gathers the R.styleable arrays that the custom views use under one holder, so views read their
 * attributes through AppStyles.Styleables at the index each field's comment gives.
 */
package com.sylavio.android;

/**
 * The attribute sets the custom views read from XML. Each view reads its set by index, so each
 * declare-styleable in res/values/attrs.xml lists its attributes in the order the view expects
 * (alphabetical, which is also the order R.styleable gives them).
 */
public final class AppStyles {

    /**
     * No instances are made; only the nested constants are used.
     */
    private AppStyles() {
    }

    /**
     * Each field refers to the same array as R.styleable, not to a copy.
     */
    public static final class Styleables {
        /** 0 body, 1 icon, 2 label, 3 progress (unread), 4 title. */
        public static final int[] Alert = R.styleable.Alert;
        /** 0 action (FORWARD or DONE), 1 help URL string resource. */
        public static final int[] SetupPage = R.styleable.SetupPage;
        /** 0 title. */
        public static final int[] SettingSwitch = R.styleable.SettingSwitch;
        /** 0 active icon, 1 description, 2 inactive icon, 3 title. */
        public static final int[] SleepPhase = R.styleable.SleepPhase;
        /** 0 icon, 1 title. */
        public static final int[] SettingSeekBar = R.styleable.SettingSeekBar;
        /** 0 title. */
        public static final int[] SettingTextView = R.styleable.SettingTextView;

        private Styleables() {
        }
    }
}
