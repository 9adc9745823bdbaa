/*
 * Screen listing codecs for one media type in a RecyclerView whose rows are handled by an
 * ItemTouchHelper. The navigation arguments are read lazily through argsLazy and
 * ArgumentsProvider. onInitialize builds the codec list and the adapter from the audio-only flag.
 * setupViews attaches that adapter, sets the title, and wires the done button to navigate back.
 * setupViews uses the adapter that onInitialize creates, so onInitialize must run first.
 */
package br.net.teltatix.vono_phone.ui.login.settings.codecs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;

import br.net.teltatix.vono_phone.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AdapterTouchCallback;
import unnamed.BaseFragment;
import unnamed.Codecs;
import unnamed.CodecsAdapter;
import unnamed.CodecsBinding;
import unnamed.CodecsArgs;
import androidx.navigation.NavArgsLazy;
import kotlin.jvm.internal.Reflection;

public final class CodecsFragment extends BaseFragment<CodecsBinding> {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * getArgs casts this value to CodecsArgs. ArgumentsProvider supplies the fragment
     * arguments and throws if they are null.
     */
    public final NavArgsLazy argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(CodecsArgs.class), new ArgumentsProvider(this));

    /**
     * Created in onInitialize and shared by the RecyclerView and the touch callback.
     */
    public CodecsAdapter adapter;

    @NonNull
    @Override
    public CodecsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return CodecsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onInitialize() {
        final ArrayList<Codecs.CodecItem> list;

        // The flag passed to list is the inverse of isAudioOnly: audio-only arguments give
        // list(false), otherwise list(true).
        if (getArgs().isAudioOnly()) {
            list = Codecs.CodecItem.list(false);
        } else {
            list = Codecs.CodecItem.list(true);
        }

        // The adapter also receives the audio-only flag.
        adapter = new CodecsAdapter(list, getArgs().isAudioOnly());
    }

    @Override
    public void setupViews() {
        final var binding = getBinding();

        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);

        // The callback wraps the same adapter, so gestures the ItemTouchHelper detects are passed
        // to it.
        var cb = new AdapterTouchCallback(adapter);
        ItemTouchHelper ith = new ItemTouchHelper(cb);

        ith.attachToRecyclerView(binding.recyclerView);

        // Example: audio-only arguments select codecs_title_audio; otherwise codecs_title_video is
        // used.
        binding.titleText.setText(getArgs().isAudioOnly() ? R.string.codecs_title_audio : R.string.codecs_title_video);
        binding.doneButton.setOnClickListener(v -> navigateBack());
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    public final CodecsArgs getArgs() {
        return (CodecsArgs) argsLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base teardown.
        clearViewCache();
    }

}
