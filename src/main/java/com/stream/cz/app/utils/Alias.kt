package com.stream.cz.app.utils
