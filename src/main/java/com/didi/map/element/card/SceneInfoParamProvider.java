package com.didi.map.element.card;

public class SceneInfoParamProvider {
}
