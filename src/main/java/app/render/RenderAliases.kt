package app.render

// Names FrameProcessor2 uses for classes that stand in this package under other names.
typealias FrameSetupHelper = FrameProcessor
typealias SurfaceTask = SurfaceUpdateTask
typealias RendererCallback = StateUpdateAction
