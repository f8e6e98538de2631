/*
 * Gives fragments a view binding without per-class inflate code. onCreateView reads the binding
 * class from the subclass's type argument, calls its static inflate reflectively and returns the
 * root. onViewCreated then calls init, so init can rely on mBinding.
 */
package com.github.tvbox.osc.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

/**
 * Inflates the binding named by the subclass's type argument; init runs once the view exists.
 */
public abstract class BaseVbFragment<VB extends ViewBinding> extends Fragment {
    protected VB mBinding;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Works only when the concrete class directly extends this one with a concrete type
        // argument; a deeper subclass makes this cast fail.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Not attached here, since the fragment manager adds the returned root itself.
            mBinding = (VB) type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected abstract void init();
}
