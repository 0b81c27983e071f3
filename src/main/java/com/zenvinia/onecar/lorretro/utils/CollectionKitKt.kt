package com.zenvinia.onecar.lorretro.utils
