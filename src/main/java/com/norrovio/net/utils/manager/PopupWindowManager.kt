package com.norrovio.net.utils.manager

// The same popup helper the view package holds; these screens import it from here.
typealias PopupWindowManager = com.norrovio.net.view.PopupWindowManager
