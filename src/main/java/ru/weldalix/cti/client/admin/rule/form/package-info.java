/**
 * Method parameters in this package default to non-null.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.client.admin.rule.form;

import javax.annotation.ParametersAreNonnullByDefault;
