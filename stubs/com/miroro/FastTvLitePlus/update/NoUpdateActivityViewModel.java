// PLACEHOLDER, not a stand-in: the launcher issue's NoUpdateActivityViewModel (src/main/java, excluded until
// that issue brings it in), which the Hilt component's view-model map creates. Delete this file when the
// real NoUpdateActivityViewModel.kt comes into the build.
package com.miroro.FastTvLitePlus.update;

import androidx.lifecycle.ViewModel;

public class NoUpdateActivityViewModel extends ViewModel {
}
