package com.calrivik.launcher.platform
