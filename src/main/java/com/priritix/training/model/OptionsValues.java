/*
 * Serializable pair of a name and an option_value_id, exposed read-only through getters.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class OptionsValues implements Serializable {
    private String name;
    private String option_value_id;

    public String getName() {
        return name;
    }

    public String getOption_value_id() {
        return option_value_id;
    }
}
