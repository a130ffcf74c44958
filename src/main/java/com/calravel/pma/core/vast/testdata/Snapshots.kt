/*
 * Names VAST XML test fixtures, each constant holding the resource path of one XML snapshot file.
 */
package com.calravel.pma.core.vast.testdata

/**
 * Each resourceName begins with a slash, so it names a path from the resource root.
 */
enum class Snapshots(val resourceName: String) {
    Vast3_20241010_1(resourceName = "/getmediavast-20241010.xml"),
    Vast3_20241010_2(resourceName = "/getmediavast-20241010-2.xml"),
    Vast3_20241031(resourceName = "/getmediavast-20241031.xml"),
    Vast3_20241031_fake(resourceName = "/getmediavast-20241031-fake.xml"),
    Vast4_single_ad_without_visual(resourceName = "/VAST-single-ad-without-visual.xml"),
    Vast4_two_ads_valid_data(resourceName = "/VAST-two-ads-valid-data.xml"),
}
