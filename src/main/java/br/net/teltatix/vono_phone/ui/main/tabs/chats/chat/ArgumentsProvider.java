/*
 * Supplies a fragment's arguments bundle when invoked. It reads the bundle at call time, not at
 * construction, so ChatFragment can create it as a field initializer.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    public final Fragment fragment;

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        // A null bundle fails at once with IllegalStateException naming the fragment, instead of
        // returning null.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }
}
