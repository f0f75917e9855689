package com.sylavio.android.widget;

import android.content.Context;
import android.support.v4.b.a_2;
import android.view.View;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class ErrorLayout_ViewBinding implements Unbinder {

    @Deprecated
    public ErrorLayout_ViewBinding(ErrorLayout target, View source) {
        this(target, source.getContext());
    }

    public ErrorLayout_ViewBinding(ErrorLayout target, Context context) {
        target.normalColor = a_2.c(context, R.color.blue);
        target.errorColor = a_2.c(context, R.color.error);
    }
}
