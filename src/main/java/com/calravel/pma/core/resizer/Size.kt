package com.calravel.pma.core.resizer

/**
 * Image sizes, in pixels, that the resizer is asked for. The Ratio sizes are thumbnails of that
 * aspect ratio; the FitWidth sizes are a large (full), medium (half) or small (third) share of a
 * screen class's width, at 16:9.
 */
enum class Size(val width: Int, val height: Int) {
    Ratio16x9(640, 360),
    Ratio9x16(360, 640),
    Ratio4x3(640, 480),
    Ratio3x2(600, 400),
    Ratio2x3(400, 600),
    Ratio2x1(640, 320),
    Ratio1x1(480, 480),

    FitWidthLargeForSmallScreen(480, 270),
    FitWidthLargeForMediumScreen(720, 405),
    FitWidthLargeForLargeScreen(1080, 608),
    FitWidthLargeForXlargeScreen(1440, 810),
    FitWidthMedForSmallScreen(240, 135),
    FitWidthMedForMediumScreen(360, 203),
    FitWidthMedForLargeScreen(540, 304),
    FitWidthMedForXlargeScreen(720, 405),
    FitWidthSmallForSmallScreen(160, 90),
    FitWidthSmallForMediumScreen(240, 135),
    FitWidthSmallForLargeScreen(360, 203),
    FitWidthSmallForXlargeScreen(480, 270),
}
