package com.didichuxing.sdk.alphaface.core;

/**
 * Entry of the alpha face engine (native face detection and frame processing). The engine is not
 * part of this build: this stand-in loads no model and processes no frame (processFrame answers
 * {@link #RESULT_NOT_AVAILABLE} and leaves the output untouched).
 */
public final class AlphaFaceFacade {

    /** Answer of an engine call that could not run. */
    public static final int RESULT_NOT_AVAILABLE = -1;

    private static final AlphaFaceFacade INSTANCE = new AlphaFaceFacade();

    private final FaceProcessor faceProcessor = new FaceProcessor();
    private final ModelConfig modelConfig = new ModelConfig();

    private AlphaFaceFacade() {
    }

    public static AlphaFaceFacade getInstance() {
        return INSTANCE;
    }

    public FaceProcessor getFaceProcessor() {
        return faceProcessor;
    }

    public ModelConfig getModelConfig() {
        return modelConfig;
    }

    /** Frame processing of the engine. */
    public static final class FaceProcessor {
        /**
         * Processes an RGBA frame of width x height into out; returns the engine's result code.
         */
        public int processFrame(byte[] rgba, int width, int height, byte[] out, int rotation) {
            return RESULT_NOT_AVAILABLE;
        }
    }

    /** The engine's model set. */
    public static final class ModelConfig {
        /** Name of the loaded model; none is loaded, so "". */
        public String getModelName() {
            return "";
        }
    }
}
