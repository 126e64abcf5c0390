// Stand-in for the nend SDK: the class whose presence tells that the SDK is there.
package net.nend.android

class NendAdVideo
