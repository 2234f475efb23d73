package com.elmelin.util.lottiemanager.bean;

public class AfterEffectsBean {
}
