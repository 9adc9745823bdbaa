/*
 * Zero-argument function that returns the owning fragment's arguments bundle, read anew on each
 * call. It throws IllegalStateException naming the fragment when that bundle is null.
 * CodecsFragment gives one to NavArgsLazy.
 */
package br.net.teltatix.vono_phone.ui.login.settings.codecs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {

    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        // Arity passed to the Kotlin lambda base, matching invoke's empty parameter list.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle bundle = fragment.getArguments();

        if (bundle != null) {
            return bundle;
        }

        throw new IllegalStateException("Fragment " + fragment + " has null arguments");
    }

}
