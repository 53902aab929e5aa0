package com.torrora.android.sdk.mvp;

import android.os.Bundle;

import com.torrora.android.sdk.base.BaseActivity;

/**
 * An activity whose work is done by a presenter, created in onCreate.
 */
public abstract class MvpBaseActivity<P> extends BaseActivity {
    protected P mPresenter;

    protected abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter stays null until this line, including during super.onCreate.
        mPresenter = createPresenter();
    }
}
