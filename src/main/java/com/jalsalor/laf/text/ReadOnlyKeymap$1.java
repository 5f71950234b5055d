package com.jalsalor.laf.text;
