/*
 * AsyncTask bound to the application; its background step returns null and does nothing else.
 */
package com.jalralin.collagemaker.activity;

import android.os.AsyncTask;

final class AdInitTask extends AsyncTask {
    final collageMakerApplication application;

    AdInitTask(collageMakerApplication collagemakerapplication) {
        this.application = collagemakerapplication;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return null;
    }
}
