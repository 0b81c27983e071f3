package com.draberio.bundle.manager.env
