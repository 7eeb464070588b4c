// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: a question and its answer in a recorded class.
// The app reads nothing from it, and this stand-in never receives one from a site.
package com.gensee.entity;

public class QAMsg {
}
