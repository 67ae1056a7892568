/*
 * A WBImageRes that also carries an EffectType; the field stays null until setEffectType, which
 * the size effects panel calls once per item.
 */
package com.miribex.styleinstabox.resource.size;

import org.aurona.lib.resource.WBImageRes;

/**
 * An item of the size effects panel: its icon and the effect that SizeActivity applies for it.
 */
public class SizeEffectImageRes extends WBImageRes {

    public enum EffectType {
        Normal, Black, Blur, Shadow, ShadowBlur, Degree10Shdow, Degree10ShadowBlur
    }

    private EffectType effectType;

    public EffectType getEffectType() {
        return effectType;
    }

    public void setEffectType(EffectType effectType) {
        this.effectType = effectType;
    }
}
