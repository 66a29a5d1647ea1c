/*
 * payWave's application converter; it adds nothing to the base conversion of the RID and
 * extension.
 */
package ru.fenvavo.aisino_a90lib.helper.contactless.manager.paywave;

import ru.fenvavo.aisino_a90lib.helper.contactless.manager.ApplicationIdToAppListConverter;

public class ApplicationIdToPaywaveAppListConverter extends ApplicationIdToAppListConverter {
}
