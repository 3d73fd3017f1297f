/*
 * Six grammatical case constants, with ordinals following this declared order.
 */
package ru.brirerex.common.util.spell;

public enum Case {

	NOMINATIVE, GENETIVE, DATIVE, ACCUSATIVE, ABLATIVE, LOCATIVE;

}
