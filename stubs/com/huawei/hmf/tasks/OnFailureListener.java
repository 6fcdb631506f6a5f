// Stand-in for Huawei HMF tasks' OnFailureListener (see Task.java).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
