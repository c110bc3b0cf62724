/*
 * Plain bean without Jackson annotations that pairs a package name string with a skip-button flag;
 * pkg starts as null and the flag as false.
 */
package com.mirino.launcher.model;

public class NowggAppSignInConfigEntry {

    private String pkg;
    private boolean showSkipButtonInSignInPopup;

    public String getPkg() {
        return pkg;
    }

    public boolean isShowSkipButtonInSignInPopup() {
        return showSkipButtonInSignInPopup;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setShowSkipButtonInSignInPopup(boolean showSkipButtonInSignInPopup) {
        this.showSkipButtonInSignInPopup = showSkipButtonInSignInPopup;
    }
}
