// Stand-in for the Qt runtime's QtView type (the host program, not rebuilt).
package org.qtproject.qt.android;

public class QtView {
}
