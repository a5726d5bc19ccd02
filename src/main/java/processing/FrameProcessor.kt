package processing

typealias FrameProcessor = app.render.FrameProcessor2
