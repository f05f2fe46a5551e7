package com.oblatro.goodalbums;
