// PLACEHOLDER, not a stand-in: the launcher issue's LauncherActivity (src/main/java, excluded until that
// issue brings it in) with only the injected field the Hilt component writes. Delete this file when the
// real LauncherActivity.java comes into the build.
package com.miroro.FastTvLitePlus;

import javax.inject.Inject;

import app.npi.NPI;

public class LauncherActivity extends HiltBaseActivity {
    @Inject
    NPI npi;
}
