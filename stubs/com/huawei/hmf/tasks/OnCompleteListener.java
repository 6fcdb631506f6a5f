// Stand-in for Huawei HMF tasks' OnCompleteListener (see Task.java).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
