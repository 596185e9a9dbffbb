package app.db

/** Base of the ORMLite entities. */
abstract class BaseEntity
