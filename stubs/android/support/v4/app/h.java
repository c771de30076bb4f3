// Stand-in for the support library's DialogFragment (short name h), written on
// android.app.DialogFragment. It repeats the few Fragment short members its callers use.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends android.app.DialogFragment {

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

    // setTargetFragment
    public void a(l fragment, int requestCode) {
        setTargetFragment(fragment, requestCode);
    }

    // getTargetFragment
    public l z() {
        return (l) getTargetFragment();
    }

    // getTargetRequestCode
    public int A() {
        return getTargetRequestCode();
    }

    // show
    public int a(F transaction, String tag) {
        return show(transaction.transaction, tag);
    }

    // dismiss
    public void ea() {
        dismiss();
    }

    // getDialog
    public Dialog fa() {
        return getDialog();
    }

    // onCreateView; the base version has no view.
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // onResume
    public void Q() {
    }

    // onActivityResult
    public void a(int requestCode, int resultCode, Intent data) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }
}
