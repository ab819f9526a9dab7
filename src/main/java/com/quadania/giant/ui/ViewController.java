/*
 * Base screen controller that ViewControllerManager switches between. Subclasses build their view
 * in onCreateView and override lifecycle hooks, which do nothing here. The bundle is whatever was
 * passed to setBundle; subclasses read it through getBundle.
 */
package com.quadania.giant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadania.giant.ViewControllerManager;

public class ViewController {

    private Bundle mBundle;
    private ViewControllerManager mManager;

    public ViewController(ViewControllerManager manager) {
        mManager = manager;
    }

    protected final Bundle getBundle() {
        return mBundle;
    }

    public final void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    public final ViewControllerManager getViewControllerManager() {
        return mManager;
    }

    /**
     * Returns null unless overridden; subclasses return their inflated layout.
     */
    public View onCreateView(Activity activity) {
        return null;
    }

    public void onInitView(Activity activity, View controllerView) {
    }

    protected void onActivityResult(int resultCode, Intent data) {
    }

    /**
     * Default answer is true; every subclass shown returns false.
     */
    public Boolean onBackPressed() {
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

}
