/*
 * Data-binding mapper that holds no layouts of its own: it names two other mappers to consult and
 * answers its own binding requests with null. Both binding methods check for a view tag only when
 * layoutIds maps the requested layout id.
 */
package com.miroro.FastTvLitePlus;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d;
import androidx.databinding.f;
import androidx.databinding.j.b.a_2;

import app.binding.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends d {
  /**
   * Starts empty; SparseIntArray.get returns 0 for a missing key, so the > 0 checks below are
   * false for any id absent from it.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<d> a() {
    ArrayList<d> result = new ArrayList<d>(2);
    result.add(new a_2());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding b(f bindingComponent, View view, int layoutId) {
    if(layoutIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(f bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
