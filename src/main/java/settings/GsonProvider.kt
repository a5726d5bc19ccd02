package settings

typealias GsonProvider = app.json.GsonProvider
