// Stand-in for the host platform: common images.
package ru.weldalix.core.client.widgets;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface WidgetResources extends ClientBundle
{
    WidgetResources INSTANCE = GWT.create(WidgetResources.class);

    @Source("green_circle.png")
    ImageResource green_circle();
}
