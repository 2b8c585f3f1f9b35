/* An empty model value (ConfigLambda kind 13). */
package model

class DefaultModel
