// Stand-in for Huawei's HMS task library (not served): called with a task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
