// Stand-in for the host platform: a panel that stacks child displays.
package ru.weldalix.core.client;

import com.google.gwt.user.client.ui.FlowPanel;

public class DisplayHolder extends FlowPanel
{
}
