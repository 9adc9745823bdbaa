/*
 * Supplies the fragment's arguments Bundle to navigation-args parsing as a Kotlin zero-argument
 * function, reading it on each invoke rather than at construction.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    public final Fragment fragment;
    public ArgsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle bundle = fragment.getArguments();
        if (bundle != null) {
            return bundle;
        }
        // A fragment with no arguments at all fails here; it is never treated as an empty Bundle.
        throw new IllegalStateException("Fragment " + fragment + " has null arguments");
    }
}
