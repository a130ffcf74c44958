package com.calravel.pma.common.mediatype
