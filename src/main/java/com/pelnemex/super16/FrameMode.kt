package com.pelnemex.super16

/**
 * The film frame modes. The camera saves the selected mode's ordinal under "frameMode", so NONE and
 * the eleven FILM_* modes keep ordinals 0-11; the asset, filter and export keys follow them.
 * stringRes is the mode's title (0 where the mode has none).
 */
enum class FrameMode(val stringRes: Int) {
    NONE(0),
    FILM_SUPER16MM_RAW(2131951683),
    FILM_16MM_RAW(2131951678),
    FILM_8MM_RAW(2131951684),
    FILM_16X9(2131951679),
    FILM_4X3(2131951682),
    FILM_2_39X1(2131951681),
    FILM_SUPER16MM_FRAME(2131952244),
    FILM_SUPER16MM_RAW2(2131952245),
    FILM_SUPER16_BOLEX(2131952246),
    FILM_SUPER8_BEAULIEU(2131952247),
    FILM_16MM_KIEV16U(2131951944),
    FILTER_CONTRAST(0),
    FILTER_PASTEL(0),
    FILTER_DEEPPASTEL(0),
    FILTER_BPBH(0),
    FILTER_DEEPWARM(0),
    FILTER_KODACHROME(0),
    FILTER_LUTFILE(0),
    AUDIO_SILENT(0),
    FILM_SUPER16MM_RAW_HD(0),
    FILM_SUPER16MM_RAW_FULL_HD(0),
    EXT_1008x576F25(0),
    EXT_HD25(0),
    EXT_FHD25(0)
}
