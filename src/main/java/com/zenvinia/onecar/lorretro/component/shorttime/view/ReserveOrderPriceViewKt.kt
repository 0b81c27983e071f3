package com.zenvinia.onecar.lorretro.component.shorttime.view
