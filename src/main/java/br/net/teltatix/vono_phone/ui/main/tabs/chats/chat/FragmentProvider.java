/*
 * Returns the fragment it was built with. ChatFragment shares one instance as the owner producer
 * for both the ViewModelStore and the factory providers.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
