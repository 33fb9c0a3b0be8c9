// Stand-in for the Baidu map SDK (not served; a native renderer): a 3D model to move along a trace.
package com.baidu.mapapi.map;

public final class BM3DModelOptions {
    public enum BM3DModelType { BM3DModelTypeObj, BM3DModelTypeglTF }

    private String modelPath, modelName;
    private BM3DModelType type = BM3DModelType.BM3DModelTypeObj;
    private float scale = 1f, animationSpeed = 1f;
    private boolean skeletonAnimation;
    private int repeatCount;
    private final float[] rotate = new float[3], offset = new float[3];

    public BM3DModelOptions setModelPath(String path) { modelPath = path; return this; }
    public BM3DModelOptions setModelName(String name) { modelName = name; return this; }
    public BM3DModelOptions setBM3DModelType(BM3DModelType type) { this.type = type; return this; }
    public BM3DModelOptions setScale(float scale) { this.scale = scale; return this; }
    public BM3DModelOptions setSkeletonAnimationEnable(boolean enable) { skeletonAnimation = enable; return this; }
    public BM3DModelOptions animationSpeed(float speed) { animationSpeed = speed; return this; }
    public BM3DModelOptions animationRepeatCount(int count) { repeatCount = count; return this; }

    public BM3DModelOptions setRotate(float x, float y, float z) {
        rotate[0] = x; rotate[1] = y; rotate[2] = z;
        return this;
    }

    public BM3DModelOptions setOffset(float x, float y, float z) {
        offset[0] = x; offset[1] = y; offset[2] = z;
        return this;
    }
}
