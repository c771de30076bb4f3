// Stand-in for the support library's Fragment (short name l), written on android.app.Fragment.
// The platform callbacks forward to the short callbacks the app overrides.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends android.app.Fragment {

    // getActivity
    public n d() {
        return (n) getActivity();
    }

    // getContext
    public Context k() {
        return getContext();
    }

    // getResources
    public Resources u() {
        return getResources();
    }

    // getArguments
    public Bundle i() {
        return getArguments();
    }

    // setArguments
    public void m(Bundle args) {
        setArguments(args);
    }

    // getString
    public String a(int resId) {
        return getString(resId);
    }

    // getFragmentManager
    public r p() {
        return new r(getFragmentManager());
    }

    // getChildFragmentManager
    public r j() {
        return new r(getChildFragmentManager());
    }

    // startActivityForResult
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // requestPermissions: asked through the activity, so the activity's
    // onRequestPermissionsResult receives the answer.
    public void a(String[] permissions, int requestCode) {
        Activity activity = getActivity();
        activity.requestPermissions(permissions, requestCode);
    }

    // onCreateView; the base version has no view.
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // onCreate
    public void c(Bundle savedInstanceState) {
    }

    // onResume
    public void Q() {
    }

    // onPause
    public void P() {
    }

    // onDestroy
    public void L() {
    }

    // onActivityResult
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Q();
    }

    @Override
    public void onPause() {
        super.onPause();
        P();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }
}
