package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for Fresco's entry point: hands out the one image pipeline and controller builders.
 */
public class Fresco {
    private static final ImagePipeline sImagePipeline = new ImagePipeline();

    public static ImagePipeline getImagePipeline() {
        return sImagePipeline;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
